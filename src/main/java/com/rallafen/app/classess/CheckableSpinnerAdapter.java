/*
 * Turns a Spinner into a multi-select list in which row 0 is a header and every other row toggles
 * a checked flag on its SelectableItem. getView and getDropDownView both build rows through
 * getItemView. It shows a check mark and highlight for checked items and, on the header, either
 * the number of checked items or the first item's label. Tapping a row's text, or the spinner
 * selecting a row, flips that item and redraws; onItemSelected then resets the selection to 0 so
 * the header stays shown.
 */
package com.rallafen.app.classess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallafen.app.R;

import java.util.List;

public class CheckableSpinnerAdapter extends ArrayAdapter<SelectableItem> implements AdapterView.OnItemSelectedListener {
    public class ViewHolder {
        public TextView checkView;
        public TextView textView;
        public LinearLayout container;

    }

    private String allLabel;
    public Spinner spinner;
    private List<SelectableItem> items;
    private LayoutInflater inflater;

    /**
     * The list must not be empty: its first item is the header, and that item's label is kept as
     * the text shown when nothing is checked.
     */
    public CheckableSpinnerAdapter(Context context, int resource, List<SelectableItem> stringList, Spinner spinner) {
        super(context, resource, stringList);
        this.items = stringList;
        this.spinner = spinner;
        this.allLabel = stringList.get(0).getLabel();
        inflater = LayoutInflater.from(context);
        spinner.setOnItemSelectedListener(this);
    }

    public View getItemView(final int position, final View convertView, ViewGroup parent) {

        final ViewHolder holder;
        View rowview = convertView;
        if (rowview == null) {

            holder = new ViewHolder();
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowview = inflater.inflate(R.layout.checkable_spinner_item, null, false);
            holder.checkView = rowview.findViewById(R.id.checkboxView);
            holder.textView = rowview.findViewById(R.id.textView);
            holder.container = rowview.findViewById(R.id.LinearLayout);
            rowview.setTag(holder);

        } else {

            holder = (ViewHolder) rowview.getTag();
        }
        String text;
        if (position == 0) {
            holder.checkView.setText("");
            holder.textView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.transparent));
            int count = 0;
            // Counting starts at 1 so the header is never counted; with three of four items
            // checked, the header reads 3 followed by the fixed suffix.
            for (int i = 1; i < items.size(); i++) {
                if (items.get(i).isChecked())
                    count++;
            }
            if (count > 0)
                text = count + " آیتم انتخاب شده ";
            else
                text = allLabel;
        } else {
            if (items.get(position).isChecked()) {
                holder.checkView.setText("✔");
                holder.textView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.primary_text));
            } else {
                holder.checkView.setText("");
                holder.textView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.transparent));
            }
            text = items.get(position).getLabel();
        }
        holder.textView.setText(text);
        // The listener reads the row's position from this tag, which is rewritten each time the
        // row is rebound.
        holder.textView.setTag(position);
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is clicked before the toggle; on the header row this click is all
                // that happens, and no item changes.
                CheckableSpinnerAdapter.this.spinner.performClick();
                int position = (int) v.getTag();

                if (position == 0)
                    return;

                items.get(position).setSelected(!items.get(position).isChecked());
                notifyDataSetChanged();
            }
        });
        return rowview;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0)
            return;
        ViewHolder holder = (ViewHolder) view.getTag();
        // Reuses the row's click listener so that a selection toggles exactly like a tap. It then
        // selects the header again, so picking the same row next time still counts as a change and
        // fires onItemSelected.
        holder.textView.callOnClick();
        parent.setSelection(0);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
