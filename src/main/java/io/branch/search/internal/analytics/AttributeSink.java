package io.branch.search.internal.analytics;

import java.util.List;

import producers.ValueProducer;

/**
 * Contract for setting analytics attributes from a fixed string, from a ValueProducer, or from a
 * list whose element type the signature leaves open.
 */
public interface AttributeSink {

    /**
     * Sets an analytics attribute.
     *
     * @param attributeName the name of the attribute
     * @param producer the value producer
     */
    void setAttribute(String attributeName, ValueProducer producer);

    /**
     * Sets an analytics attribute.
     *
     * @param attributeName the name of the attribute
     * @param attributeValue the value of the attribute
     */
    void setStringAttribute(String attributeName, String attributeValue);

    /**
     * Sets a list of analytics attributes.
     *
     * @param attribute a list of attributes
     */
    void setAttributes(List attribute);
}
