/*
 * Holds a view id with its position and size in a form that can be written to a Parcel and
 * rebuilt, for passing through an Intent or Bundle. The only constructor reads from a Parcel, so
 * instances come from unparceling through CREATOR.
 */
package com.evdanix.wulivideo.core.view;

import android.os.Parcel;
import android.os.Parcelable;

public class EasyTransitionOptions{



   public static class ViewAttrs implements Parcelable {
        public int viewId;
        public float x;
        public float y;
        public float width;
        public float height;


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Write order is one int followed by x, y, width and height as floats; the Parcel
         * constructor must read in exactly this order, or every field shifts.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(viewId);
            dest.writeFloat(x);
            dest.writeFloat(y);
            dest.writeFloat(width);
            dest.writeFloat(height);
        }


        /**
         * Android looks up this field by name to rebuild instances and arrays when unparceling.
         */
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
