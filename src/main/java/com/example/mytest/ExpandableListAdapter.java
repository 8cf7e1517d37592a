/*
 * Feeds an ExpandableListView whose groups are lesson categories and whose children are lessons,
 * drawing every row from the same parentextand layout. Group labels come from categorylocal, and
 * everything else comes from the triplehelp2 entry at the same group position. That list also
 * fixes the group count, so categorylocal needs at least as many entries. Each row shows a name
 * and a colored stats line of a percent and two counts; groups also get a picture chosen by
 * position.
 */
package com.example.mytest;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Адаптер расширяемого списка категорий с уроками и их статистикой.
 */

class ExpandableListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<String> categorylocal;
    /**
     * One entry per group; its lessons list and its per-lesson da, net and percent lists are read
     * with the same child index, so those lists must be at least as long as the lessons list.
     */
    private final List<triplehelp2> allbazastat;

    ExpandableListAdapter(Context context, List<String> categorylocal, List<triplehelp2> allbazastat) {
        this.context = context;
        this.categorylocal = categorylocal;
        this.allbazastat = allbazastat;
    }

    @Override
    public Object getChild(int groupPosition, int lessonPosition) {
        // Children are lesson names, which lets getChildView cast the result to String.
        return allbazastat.get(groupPosition).getLessons().get(lessonPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and convertView is never reused, so nothing from a
        // recycled row carries over.
        LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //надуть из файла parentextand
        convertView = infalInflater.inflate(R.layout.parentextand, parent, false);
        TextView textView = convertView.findViewById(R.id.textViewMain);
        TextView hint = convertView.findViewById(R.id.textViewMain2);

        ImageView imview = convertView.findViewById(R.id.imageViewSpisok);

        textView.setText(((String) getChild(groupPosition, childPosition)));

        Integer da = allbazastat.get(groupPosition).getDalist().get(childPosition);
        Integer net = allbazastat.get(groupPosition).getNetlist().get(childPosition);
        Integer prog = allbazastat.get(groupPosition).getProcentlist().get(childPosition);

        // With prog 75, da 3 and net 1 this gives "75%     3/1". The percent sign plus five spaces
        // are the 6 characters skipped below, so green covers 0–2 ("75") and 8–9 ("3"), and red
        // covers the last net.toString().length() characters, here 10–11 ("1").
        String pervaya = prog + "%     " + da + "/" + net;

        SpannableString str=new SpannableString(pervaya);
        str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.green)),0, prog.toString().length(),0);
        str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.green)),prog.toString().length()+6, prog.toString().length()+6+da.toString().length(),0);
        str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.red)),
                pervaya.length() - net.toString().length(), pervaya.length(),
                0);

        hint.setText(str);

        // Lesson rows show no picture, since resource 0 clears the image, yet the ImageView is
        // still sized to R.dimen.imagesize on both sides.
        imview.setImageResource(0);

        imview.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.imagesize);
        imview.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.imagesize);
        imview.requestLayout();

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return allbazastat.get(groupPosition).getLessons().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return allbazastat.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return allbazastat.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //надуть из файла parentextand
        convertView = infalInflater.inflate(R.layout.parentextand, parent, false);
        TextView textView = convertView.findViewById(R.id.textViewMain);
        TextView hint = convertView.findViewById(R.id.textViewMain2);

        ImageView imview = convertView.findViewById(R.id.imageViewSpisok);

        textView.setText(categorylocal.get(groupPosition));
        // Group titles are made taller than lesson titles by setting their height to
        // R.dimen.sizemain.
        textView.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.sizemain);
        textView.requestLayout();

        Integer da = allbazastat.get(groupPosition).getDa();
        Integer net = allbazastat.get(groupPosition).getNet();
        Integer prog = allbazastat.get(groupPosition).getProcent();

        // Same text layout and span offsets as in getChildView, but built from the group totals.
        String pervaya = prog + "%     " + da + "/" + net;

        SpannableString str=new SpannableString(pervaya);
        str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.green)),0, prog.toString().length(),0);
        str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.green)),prog.toString().length()+6, prog.toString().length()+6+da.toString().length(),0);
        str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.red)),
                pervaya.length() - net.toString().length(), pervaya.length(),
                0);

        hint.setText(str);

        // Position p maps to piclist00 followed by p+9; only position 0 gives a single digit, so a
        // "0" is inserted: 0 → piclist0009, 1 → piclist0010, 5 → piclist0014.
        String homeName="piclist00"+(groupPosition+9);
        if(groupPosition<1)
            homeName="piclist00"+("0")+(groupPosition+9);
        // getIdentifier returns 0 when no drawable has that name, which leaves the image empty.
        imview.setImageResource(context.getResources().
                getIdentifier("drawable/"+homeName, null, context.getPackageName()));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }
}
