/*
 * Converts a map to and from XML, with one child element per entry: the element name is the key's
 * toString and its text is the value's toString. Reading reverses this, so keys and values come
 * back as Strings. MakeConfig registers it on its shared XStream.
 */
package com.bradetec.pso.demo.util;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.collections.MapConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class MessageRootMapConverter extends MapConverter {
    private static Logger log = Logger.getLogger(MapConverter.class);
    
    public MessageRootMapConverter(Mapper mapper) {
        super(mapper);
    }
    
    /**
     * toString is called on every key and value, so no value may be null, and each key must give a
     * valid element name.
     */
    @SuppressWarnings("unchecked")
    public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
        Map map = (Map) value;
        for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {
            Object element = iter.next();
            writer.startNode(element.toString());
            writer.setValue(map.get(element).toString());
            writer.endNode();
            
        }
    
    }


    /**
     * A repeated element name keeps only its last value, because map.put replaces the earlier one.
     */
    @SuppressWarnings("unchecked")
    protected void populateMap(HierarchicalStreamReader reader, UnmarshallingContext context, Map map)
    {
        while (reader.hasMoreChildren()) {
             reader.moveDown();
             Object key = reader.getNodeName();
             Object value = reader.getValue();
             if (log.isDebugEnabled()) log.debug("Node ="+key+"node value ="+ value);
             map.put(key, value);
             reader.moveUp();
         }
    }



}
