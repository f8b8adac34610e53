/*
 * Holds one channel menu entry, a name and a drawable resource id. It can be filled through its
 * setters, or by chaining Builder calls and then calling build(), which copies the builder's
 * current values into a new instance.
 */
package com.melvitor.manaplayer.Functions.Adapters;

public class ModelMenuChannels {
    private String mName;
    /**
     * Holds the drawable id passed to Builder.image(int imageResource). AdapterMenuChannels hands
     * it to Picasso as a resource id.
     */
    private int mImageResource;

    public String getName(){
        return mName;
    }

    public int getImageResource(){
        return mImageResource;
    }

    public void setName(String name){
        this.mName = name;
    }

    public void setImageResource(int imageResource){
        this.mImageResource = imageResource;
    }

    /**
     * Fields never set stay null for the name and 0 for the image id, since build copies whatever
     * the builder holds. A builder can be reused, and each build returns a separate object.
     */
    public static class Builder {
        private String mName;
        private int mImageResource;

        public Builder name(String name) {
            mName = name;
            return this;
        }

        public Builder image(int imageResource) {
            mImageResource = imageResource;
            return this;
        }

        public ModelMenuChannels build() {
            ModelMenuChannels data = new ModelMenuChannels();
            data.mName = mName;
            data.mImageResource = mImageResource;
            return data;
        }
    }
}
