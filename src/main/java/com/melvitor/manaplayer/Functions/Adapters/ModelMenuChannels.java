package com.melvitor.manaplayer.Functions.Adapters;

public class ModelMenuChannels {
    private String mName;
    /**
     * Holds the int passed to Builder.image(int imageResource). AdapterMenuChannels hands it to
     * Picasso as a resource id.
     */
    private int mImageUrl;

    public String getName(){
        return mName;
    }

    public int getImageUrl(){
        return mImageUrl;
    }

    public void setName(String name){
        this.mName = name;
    }

    public void setImageUrl(int imageUrl){
        this.mImageUrl = imageUrl;
    }

    /**
     * Fields left unset stay null and 0. Each build() call returns a new instance.
     */
    public static class Builder {
        private String mName;
        private int mImageUrl;

        public Builder name(String name) {
            mName = name;
            return this;
        }

        public Builder image(int imageResource) {
            mImageUrl = imageResource;
            return this;
        }

        public ModelMenuChannels build() {
            ModelMenuChannels data = new ModelMenuChannels();
            data.mName = mName;
            data.mImageUrl = mImageUrl;
            return data;
        }
    }
}
