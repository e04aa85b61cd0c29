/*
 * Lets JAXB write a Map as an array of key/value elements and read it back; subclasses fix the key
 * and value types.
 */
package org.evlazo.dorteza.model.jaxb;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class GenericMapAdapter<T1, T2> extends XmlAdapter<GenericMapElement<T1, T2>[], Map<T1, T2>> {

    @Override
    public GenericMapElement<T1, T2>[] marshal(Map<T1, T2> map) throws Exception {
        // The array order follows the map's iteration order.
        GenericMapElement<T1, T2>[] mapElements = new GenericMapElement[map.size()];
        int i = 0;
        for (Map.Entry<T1, T2> entry : map.entrySet())
            mapElements[i++] = new GenericMapElement<>(entry.getKey(), entry.getValue());
        return mapElements;
    }

    @Override
    public Map<T1, T2> unmarshal(GenericMapElement<T1, T2>[] mapElements) throws Exception {
        // The result is a HashMap, so a repeated key keeps the value of its last element.
        Map<T1, T2> map = new HashMap<>();
        for (GenericMapElement<T1, T2> element : mapElements)
            map.put(element.key, element.value);
        return map;
    }

}
