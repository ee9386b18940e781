package org.aldedex.energy.events;

import android.graphics.Color;

import androidx.annotation.Keep;

import annotations.FieldTag;

import org.aldedex.energy.ArcanaApp;
import org.aldedex.energy.R;
import org.aldedex.support.event.csvcal.CsvCalEventEntity;
import org.aldedex.support.funny.HashHelper;

import org.apache.commons.lang3.StringUtils;

/**
 * An event that can be converted to and from a CSV calendar entity.
 */
@Keep
public final class MyEventEntity
                implements IMyEvent {
    /**
     * The generated serial version UID
     */
    private static final long serialVersionUID = 5150203999149901793L;
    /**
     * Name, date and code are fixed at construction, so equality and hashing stay stable when
     * text, URI or color change.
     */
    private final String name;
    private final String code;
    private final int[] date;
    private String text;
    @FieldTag(1)
    private String uri;
    private int color;
    
    
    public MyEventEntity(final String name,
                         final int[]  date,
                         final String text) {
        super();
        
        StringBuilder sb;
        
        this.name = name;
        this.date = date;
        this.text = text;
        
        // The code is hashed from the name followed by the date parts, each after a '/': name "A"
        // with date {1, 12} gives "A/1/12", unlike {11, 2}. The date array is kept as passed and
        // is not copied.
        sb = new StringBuilder(48);
        sb.append(name);
        for (int i=0; i<date.length; i++) {
            sb.append('/').append(date[i]);
        }
        // Generate the code with a hash
        code = HashHelper.hash(sb.toString());
    }

    
    /**
     * Create an event from a CSV calendar entity
     * @param entity            The entity
     * @return The new entity
     */
    public static MyEventEntity createEvent(final CsvCalEventEntity entity) {
        // An empty color falls back to a resource color; any other value goes to Color.parseColor,
        // which throws IllegalArgumentException for unknown formats.
        MyEventEntity myEvent;
        String                  icsColor;
        
        myEvent = new MyEventEntity(
                entity.getSubject(),
                entity.parseStartDate(),
                entity.getDescription());
        
        icsColor = entity.getColor();
        myEvent.setColor(StringUtils.isEmpty(icsColor) ? ArcanaApp.getDataRepository().getInteger(R.color.aldedex_160_123_121) : Color.parseColor(icsColor));
        myEvent.setUri(entity.getImageUri());
        return(myEvent);
    }
    
    /**
     * {@inheritDoc}
     * @param event  The event to compare with
     * @return The comparison of the names, ignoring case
     */
    @Override
    public int compareTo(final IMyEvent event) {
        // Ordering is by name ignoring case, while equality is by code, so two events with the
        // same name and different dates compare as 0 but are not equal.
        if (this == event)
            return 0;
        return(name.compareToIgnoreCase(event.getName()));
    }
    

    /**
     * {@inheritDoc}
     * @param obj   The object to compare with
     * @return True if the codes are equal
     */
    @Override
    public boolean equals(final Object obj) {
        Class<?>      entityClass;
        MyEventEntity other;
        
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        
        entityClass = obj.getClass();
        // Only an exact MyEventEntity class match can be equal; subclasses and other IMyEvent
        // types never are.
        if (MyEventEntity.class != entityClass)
            return false;
        other = (MyEventEntity) obj;
        if (code == null) {
            if (other.code != null)
                return false;
        } else if (!code.equals(other.code))
            return false;
        return true;
    }

    
    /**
     * {@inheritDoc}
     * @return The code
     */
    @Override
    public String getCode() {
        return this.code;
    }


    /**
     * {@inheritDoc}
     * @return The color
     * @see setColor
     */
    @Override
    public int getColor() {
        return color;
    }


    /**
     * {@inheritDoc}
     * @return The date
     */
    @Override
    public int[] getDate() {
        return date;
    }


    /**
     * {@inheritDoc}
     * @return The name
     */
    @Override
    public String getName() {
        return this.name;
    }


    /**
     * {@inheritDoc}
     * @return The text
     * @see setText
     */
    @Override
    public String getText() {
        return this.text;
    }


    /**
     * {@inheritDoc}
     * @return The URI
     * @see setUri
     */
    @Override
    public String getUri() {
        return this.uri;
    }


    /**
     * {@inheritDoc}
     * @return The result
     * @see equals
     */
    @Override
    public int hashCode() {
        final int prime;
        final int result;
        
        prime = 31;
        // Uses only the code, matching equals.
        result = prime + ((code == null) ? 0 : code.hashCode());
        return result;
    }

    
    /**
     * {@inheritDoc}
     * @param color The color
     * @see getColor
     */
    @Override
    public void setColor(final int color) {
        this.color = color;
    }

    
    /**
     * {@inheritDoc}
     * @param text The text
     * @see getText
     */
    @Override
    public void setText(final String text) {
        this.text = text;
    }

    
    /**
     * {@inheritDoc}
     * @param uri   The URI
     * @see getUri
     */
    @Override
    public void setUri(final String uri) {
        this.uri = uri;
    }


    /**
     * {@inheritDoc}
     * @return The result
     */
    @Override
    public CsvCalEventEntity toCsvEntity() {
        CsvCalEventEntity entity;
        
        entity = new CsvCalEventEntity();

        // The color is written as uppercase hex of the whole ARGB int: opaque black, 0xFF000000,
        // becomes "#FF000000".
        entity.setColor("#"+Integer.toHexString(this.getColor()).toUpperCase());
        entity.setStartDatetime(this.getDate());
        entity.setDescription(this.getText());
        // Every exported event is marked all-day.
        entity.setAllDayEvent(true);
        entity.setImageUri(this.getUri());
        entity.setSubject(this.getName());
        
        return(entity);
    }

}
