/*
 * Turns a sorted contact cursor into letter sections and draws labels for as many of them as fit
 * in the view's height. buildSectionIndex is a static scan that yields Object[] entries of label,
 * first row and last row. drawSideIndex stores such a list and, once the view has a height,
 * replaces its children with equally weighted TextViews for an evenly spaced subset. onSizeChanged
 * redraws the stored list and sets ContactViewActivity.listNeedsUpdate.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anamtel.app.R;

import java.util.ArrayList;

public class CustomLinearLayout extends LinearLayout {

    private volatile int measuredWidth = 0;
    private volatile int measuredHeight = 0;
    private Handler handler = null;
    private ArrayList sectionIndex = new ArrayList();

    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Expects rows sorted by columnName with non-null, non-empty values. A new non-digit first
     * character, compared without case, closes the previous section as [previous character in
     * upper case, first row, last row]. A digit opens a "#" section unless one is current.
     * Example: Adam, Alan, Bob gives A for rows 0 to 1 and B for row 2. An empty cursor gives an
     * empty list.
     */
    static public ArrayList buildSectionIndex(Cursor cursor, String columnName) {
        // one past the first row of the current section
        int j = 0;
        ArrayList sectionIndex = new ArrayList();
        String firstCharacter = "";

        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(columnName);
        Log.d("column Index", String.valueOf(columnIndex));

        String name;
        if (!cursor.moveToFirst()) {
            j = 0;
        } else {
            int position = 0;
            j = 0;
            do {
                name = cursor.getString(columnIndex).substring(0, 1);
                if (name.charAt(0) < '0' || name.charAt(0) > '9') {
                    if (!name.equalsIgnoreCase(firstCharacter)) {

                        Object section[] = new Object[3];
                        section[0] = firstCharacter.toUpperCase();
                        // For the first section closed, j is still 0, so its rows are -1 to -1;
                        // that is the placeholder removed at the end.
                        section[1] = j - 1;
                        section[2] = (position - 1);
                        sectionIndex.add(section);

                        j = position + 1;
                        firstCharacter = name;
                    }
                } else if (!("#".equalsIgnoreCase(firstCharacter))) {

                    Object section[] = new Object[3];
                    section[0] = "#";
                    section[1] = j - 1;
                    section[2] = (position - 1);
                    sectionIndex.add(section);

                    firstCharacter = "#";
                    j = position + 1;
                }

                position++;
            } while (cursor.moveToNext());
        }

        Object lastSection[] = new Object[3];
        lastSection[0] = firstCharacter.toUpperCase();
        lastSection[1] = j - 1;
        // The final section always runs to the cursor's last row.
        lastSection[2] = (cursor.getCount() - 1);

        sectionIndex.add(lastSection);
        // the first entry is the empty placeholder section
        if (sectionIndex.size() > 0) {
            sectionIndex.remove(0);
        }

        return sectionIndex;
    }

    public final void drawSideIndex(ArrayList indexList) {
        Log.v("In method", "Load Side Index");
        // The height is 0 before layout; then nothing is drawn and indexList is not stored.
        int heightOfLayout = this.getHeight();
        Log.d("Side Index Height", String.valueOf(heightOfLayout));

        if (heightOfLayout > 0) {

            sectionIndex = indexList;
            this.removeAllViews();

            Log.d("Index List Size",
                    (Integer.toString(indexList.size())));
            int indexSize = indexList.size();
            Log.d("Index List Size", "Index List Size : " + indexSize);

            if (indexSize > 0) {

                // The integer quotient of the height by 25, never less than 1, caps how many
                // labels are drawn.
                int letterCount = Math.max(1, (int) Math.floor(this.getHeight() / 25));

                // Halving until the count fits, then stepping by size / indexSize with integer
                // division, draws every n-th section, starting with the first. Example: 26
                // sections and a height of 300 give a cap of 12. 26 halves to 13 and then to 6,
                // the step is 4, and sections 1, 5, 9, 13, 17, 21 and 25 get labels, seven in all.
                while (indexSize > letterCount) {
                    indexSize = indexSize / 2;
                }

                double incrementIndexBy = indexList.size() / indexSize;

                for (double index = 1.0; index <= indexList.size(); index = index
                        + incrementIndexBy) {
                    Object[] indexObject = (Object[]) indexList
                            .get((int) index - 1);
                    String indexName = indexObject[0].toString();

                    final TextView textView = new TextView(this.getContext());
                    textView.setText(indexName);

                    textView.setTextColor(this.getResources().getColor(
                            R.color.text_purple));
                    textView.setGravity(Gravity.CENTER_HORIZONTAL
                            | Gravity.CENTER_VERTICAL);
                    textView.setTextSize(15);
                    // A weight of 1 on each label makes them share the strip's height equally.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                    textView.setLayoutParams(layoutParams);

                    this.addView(textView);

                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        // super.onMeasure runs afterwards and sets the final measured size.
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Redraws the stored list at the new size and marks the contact list as needing an update.
        drawSideIndex(sectionIndex);
        ContactViewActivity.listNeedsUpdate = true;
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
