/*
 * Shows a list of rows, each with a label, an image and a button that opens a link. Three parallel
 * lists supply the data by position: the text comes from childs, the link string from childs2 and
 * the bitmap from childs3. Only childs sets the row count, so the other two lists must be at least
 * as long. Rows are inflated from the adapterapps layout and filled again on each bind.
 */
package com.example.mytest;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

class MyAdapterApps extends RecyclerView.Adapter<MyAdapterApps.MyViewHolder> {

    private final Context context;
    private final List<String> childs;
    private final List<String> childs2;
    private final List<Bitmap> childs3;

    MyAdapterApps(Context c, List<String> ch, List<String> ch2, List<Bitmap> ch3){ context=c;childs=ch;childs2=ch2;childs3=ch3;}


    @Override
    public int getItemCount() { return childs.size(); }

    static class MyViewHolder extends RecyclerView.ViewHolder{
        Button btn;
        ImageView img;
        TextView tx;

        MyViewHolder(View view){
            super(view);
            btn=view.findViewById(R.id.button35);
            img=view.findViewById(R.id.imageView5);
            tx=view.findViewById(R.id.textView25);
        }
    }
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.tx.setText(childs.get(position));
        holder.img.setImageBitmap(childs3.get(position));
        // The link is kept on the button's tag so that the click handler reads the value from the
        // latest bind. A recycled holder therefore opens the link of its current row, not the one
        // it showed first.
        holder.btn.setTag(childs2.get(position));
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(holder.btn.getTag().toString()));
                context.startActivity(intent);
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
