// Stand-in for the ESB container's parameter info (com.bradetec.xq): type 1 = string, 2 = XML; ref is the URL of a reference parameter.
package com.bradetec.xq;

public class XQParameterInfo {
    private final String name;
    private final int type;
    private final String value;
    private final String ref;

    public XQParameterInfo(String name, int type, String value, String ref) {
        this.name = name;
        this.type = type;
        this.value = value;
        this.ref = ref;
    }

    public String getName() { return name; }
    public int getType() { return type; }
    public String getValue() { return value; }
    public String getRef() { return ref; }
}
