package io.branch.search.internal.analytics;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Contract for setting analytics attributes from a fixed string, from a producer, or from a list
 * of attribute names.
 */
public interface AttributeSink {

    /**
     * Sets an analytics attribute.
     *
     * @param attributeName the name of the attribute
     * @param producer the value producer
     */
    void setAttribute(String attributeName, Function1<String, Unit> producer);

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
    void setAttributes(List<String> attribute);
}
