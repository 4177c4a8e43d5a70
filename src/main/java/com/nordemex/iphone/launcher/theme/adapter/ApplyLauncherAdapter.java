package com.nordemex.iphone.launcher.theme.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class ApplyLauncherAdapter extends BaseAdapter {
    private final List<Integer> items;
    public ApplyLauncherAdapter(Context context, List<Integer> items) { this.items = items; }
    @Override public int getCount() { return items.size(); }
    @Override public Object getItem(int position) { return items.get(position); }
    @Override public long getItemId(int position) { return position; }
    @Override public View getView(int position, View convertView, ViewGroup parent) { return new View(parent.getContext()); }
}
