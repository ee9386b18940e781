package org.aldedex.energy.events;

import java.io.Serializable;

import org.aldedex.support.event.csvcal.CsvCalEventEntity;

/**
 * Represents an event with date, text, link and color.
 * <p>The implementation is <code>Serializable</code>.</p>
 * <p>The <code>equals</code> and <code>hashCode</code>
 * consider only the <code>code</code> property of the implementation,
 * <code>compareTo</code> compares the names.</p>
 */
public interface IMyEvent
        extends Serializable,
                Comparable<IMyEvent> {
    
    /**
     * Return the date
     * @return  The date parts
     */
    int[] getDate();
    
    /**
     * Return the event name
     * @return  The name
     */
    String getName();
    
    /**
     * Return a unique code
     * @return  The code
     */
    String getCode();
    
    /**
     * The text for the event
     * @return  The text
     * @see setText
     */
    String getText();
    
    /**
     * Set the text
     * @param text The text
     * @see getText
     */
    void setText(String text);

    /**
     * The URI of the event
     * @return  The URI or null if the URI
     * is not configured
     * @see setUri
     */
    String getUri();
    
    /**
     * Set the URI
     * @param uri    The URI
     * @see getUri
     */
    void setUri(String uri);
    
    /**
     * Get event color
     * @return The number
     * @see setColor
     */
    int getColor();
    
    /**
     * Set event color
     * @param color The number
     * @see getColor
     */
    void setColor(int color);

    /**
     * Generate the CSV calendar entity
     * @return  The entity
     */
    CsvCalEventEntity toCsvEntity();
}
