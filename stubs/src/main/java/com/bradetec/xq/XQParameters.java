// Stand-in for the ESB container's service parameters (com.bradetec.xq), looked up by name; the int each call passes is the parameter type.
package com.bradetec.xq;

import java.util.LinkedHashMap;
import java.util.Map;

public class XQParameters {
    private final Map<String, XQParameterInfo> infos = new LinkedHashMap<String, XQParameterInfo>();

    /** Container side: sets a parameter. */
    public void setParameter(XQParameterInfo info) {
        infos.put(info.getName(), info);
    }

    public String getParameter(String name, int type) {
        XQParameterInfo info = infos.get(name);
        return info == null ? null : info.getValue();
    }

    public int getIntParameter(String name, int type) {
        String value = getParameter(name, type);
        return value == null ? 0 : Integer.parseInt(value.trim());
    }

    public boolean containsParameter(String name, int type) { return infos.containsKey(name); }
    public XQParameterInfo getInfo(String name, int type) { return infos.get(name); }
    public Map getAllInfo() { return infos; }
}
