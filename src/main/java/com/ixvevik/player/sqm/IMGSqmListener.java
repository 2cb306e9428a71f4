package com.ixvevik.player.sqm;

import java.util.Map;

/**
 * Receives MGSqm's reports, called on the SQM thread.
 */
public interface IMGSqmListener {

    /**
     * Every value arrives as text, so the receiver parses any number itself.
     */
    void handleSQMEvent(Map<String, String> event);
}
