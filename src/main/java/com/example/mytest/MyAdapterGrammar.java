/*
 * Shows a list of rows, each with a label, a fixed bulb icon and a button that passes the row's
 * integer to the hosting screen. Labels come from childs and the integers from childs2 at the same
 * position, and childs alone sets the row count. It reuses the adapterapps row layout, so its
 * holder finds the same three views as the app list does.
 */
package com.example.mytest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

class MyAdapterGrammar extends RecyclerView.Adapter<MyAdapterGrammar.MyViewHolder> {

    private final Context context;
    private final List<String> childs;
    private final ArrayList<Integer> childs2;

    MyAdapterGrammar(Context c, List<String> ch, ArrayList<Integer> ch2){ context=c;childs=ch;childs2=ch2;}


    @Override
    public int getItemCount() { return childs.size(); }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        Button btn;
        ImageView img;
        TextView tx;

        MyViewHolder(View itemView) {
            super(itemView);
            btn = itemView.findViewById(R.id.button35);
            img = itemView.findViewById(R.id.imageView5);
            tx = itemView.findViewById(R.id.textView25);
        }
    }
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.tx.setText(childs.get(position));
        // The drawable is looked up by name on every bind, and getIdentifier returns 0 when no
        // resource has that name.
        int id = context.getResources().getIdentifier("drawable/light_bulb",null, context.getPackageName());
        holder.img.setImageResource(id);
        holder.btn.setTag(childs2.get(position));
        // The click reads the Integer back from the tag and casts the context. The adapter must
        // therefore be built with a MainActivityGrammar as its context, or the click throws
        // ClassCastException.
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivityGrammar) context).openfinal((Integer) holder.btn.getTag());
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.adapterapps,parent,false);
        return new MyViewHolder(v);
    }

}
