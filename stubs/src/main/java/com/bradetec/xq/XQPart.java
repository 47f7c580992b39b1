// Stand-in for the ESB container's message part (com.bradetec.xq).
package com.bradetec.xq;

public class XQPart {
    private Object content;
    private String contentType;
    private String contentId;

    public XQPart(Object content, String contentType, String contentId) {
        this.content = content;
        this.contentType = contentType;
        this.contentId = contentId;
    }

    public Object getContent() { return content; }
    public String getContentType() { return contentType; }
    public String getContentId() { return contentId; }

    public void setContent(Object content, String contentType) {
        this.content = content;
        this.contentType = contentType;
    }

    public void setContentId(String contentId) { this.contentId = contentId; }
}
