/*
 * Looks up an entity's event by operation id, and the name of its primary key attribute.
 */
package com.meltano.c2.runtime.util;

import com.meltano.platform.mvc.docket.Event;
import com.meltano.platform.mvc.docket.PKAttribute;
import com.meltano.platform.mvc.entity.Entity;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;

public class ModelUtil {

    public static Event getEvent(Entity entity,String operation){
        Iterator<Event> it = entity.getEvents().getEvent().iterator();
        while (it.hasNext()) {
            Event event = it.next();
            // Ids are compared ignoring case, and the first match is returned; no match gives
            // null.
            if(StringUtils.equalsIgnoreCase(event.getId(),operation)){
                return event;
            }
        }
        return null;
    }


    public static String getPK(Entity entity) {
        Iterator<PKAttribute> it = entity.getPrimaryKey().getPkAttribute().iterator();
        while (it.hasNext()) {
            // Returns on the first key attribute, so for a composite key only the first name comes
            // back; an empty key gives null.
            PKAttribute attribute = it.next();
            return attribute.getAttribute();
        }
        return null;
    }
}
