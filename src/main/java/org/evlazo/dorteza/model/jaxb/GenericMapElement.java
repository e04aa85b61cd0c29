/*
 * One map entry in XML, with the key as an attribute and the value as a child element; JAXB uses
 * the empty constructor.
 */
package org.evlazo.dorteza.model.jaxb;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

class GenericMapElement<T1, T2> {

    @XmlAttribute(name = "key")
    public T1 key;

    @XmlElement(name = "value")
    public T2 value;

    public GenericMapElement() {}

    public GenericMapElement(T1 key, T2 value) {
        this.key = key;
        this.value = value;
    }

}
