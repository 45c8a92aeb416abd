// Stand-in for Tencent IM (com.tencent.imsdk.v2): the custom element of a message. The data bytes hold
// the app's encoded content; the description carries the content's type tag.
package com.tencent.imsdk.v2;

public class V2TIMCustomElem {
    private byte[] data;
    private String description;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
