/*
 * Records the on-screen position and size of a set of views as Parcelable ViewAttrs. Build it with
 * of(view, views...), call captureLocations once the views are laid out, then read getViewAttrs,
 * which stays null until a capture succeeds. This ViewAttrs uses the same parcel layout as
 * EasyTransitionOptions.ViewAttrs and adds a public constructor.
 */
package com.evdanix.wulivideo.core.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;

public class EasyTransitionOptions4View {

    private View view;
    private View[] views;
    private ArrayList<ViewAttrs> viewAttrs;

    public EasyTransitionOptions4View(View view, View[] views) {
        this.view = view;
        this.views = views;
    }

    /**
     * With no varargs given, Java passes an empty array rather than null, so a later capture
     * yields an empty list.
     */
    public static EasyTransitionOptions4View of(View view, View...views) {
        return new EasyTransitionOptions4View(view, views);
    }

    /**
     * A null views array leaves the previous list untouched. Otherwise each call replaces the list
     * with fresh readings. Before layout, widths and heights read as 0. For example, a 100×50 view
     * whose top-left is at screen (40, 200) becomes ViewAttrs(id, 40, 200, 100, 50).
     */
    public void captureLocations(){
        if(views == null) {
            return;
        }
        viewAttrs = new ArrayList<>();
        for(View v : views) {
            int[] tempLocation = new int[2];
            v.getLocationOnScreen(tempLocation);
            viewAttrs.add(new ViewAttrs(v.getId(),
                        tempLocation[0],
                        tempLocation[1],
                        v.getWidth(),
                        v.getHeight()
            ));
        }
    }

    /**
     * Returns the internal list itself, and null before any capture.
     */
    public ArrayList<ViewAttrs> getViewAttrs(){
        return viewAttrs;
    }

    public static class ViewAttrs implements Parcelable {
        public int viewId;
        public float x;
        public float y;
        public float width;
        public float height;

        /**
         * captureLocations passes int pixel values here, which are widened to float.
         */
        public ViewAttrs(int viewId, float x, float y, float width, float height) {
            this.viewId = viewId;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Fields go out as one int followed by four floats; the Parcel constructor reads them back
         * in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(viewId);
            dest.writeFloat(x);
            dest.writeFloat(y);
            dest.writeFloat(width);
            dest.writeFloat(height);
        }

        public static final Creator<ViewAttrs> CREATOR = new Creator<ViewAttrs>() {
            @Override
            public ViewAttrs createFromParcel(Parcel in) {
                return readFrom(in);
            }

            @Override
            public ViewAttrs[] newArray(int size) {
                return arrayOf(size);
            }

            public ViewAttrs readFrom(Parcel in){
                return new ViewAttrs(in);
            };

            public ViewAttrs[] arrayOf(int point){
                return new ViewAttrs[point];
            };

        };

        protected ViewAttrs(Parcel in) {
            viewId = in.readInt();
            x = in.readFloat();
            y = in.readFloat();
            width = in.readFloat();
            height = in.readFloat();
        }
    }

}
