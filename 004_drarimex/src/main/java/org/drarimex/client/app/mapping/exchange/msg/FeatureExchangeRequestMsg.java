package org.drarimex.client.app.mapping.exchange.msg;

import org.drarimex.transport.msg.OperationRequestMsg;

/**
 * A new request carries UNSUPPORTED_ACTION until the caller sets ACTION to IMPORT_FEATURES or
 * EXPORT_FEATURES. FILTER and the content both start as the NO_DATA tag "NO_DATA".
 */
public class FeatureExchangeRequestMsg extends OperationRequestMsg {

    // Exchange action keys that will be used to specify the exchange action of
    // the request. This action will be placed with in the ACTION property of the msg.
    public static final String EXCHANGE_ACTION_KEY = "ACTION";

    // Used to add an optional filter that is used to extract specific features from a dataset.
    public static final String EXCHANGE_FILTER_KEY = "FILTER";

    /**
     * Key for the exchange format. The constructor does not set it.
     */
    public static final String EXCHANGE_FORMAT_KEY = "FORMAT";
    // The value to add to the EXCHANGE_ACTION_KEY for an unsupported action.
    public static final int UNSUPPORTED_ACTION = 0;

    // The action value for importing features to the cmis-c. This is requesting
    // that the cmis-s analyze a feature source and transfer features that match a particular
    // filter and send this data back to the cmis-c.
    public static final int IMPORT_FEATURES = 1;


    // The action value for exporting features from the cmis-c to the cmis-s.
    public static final int EXPORT_FEATURES = 2;

    // The tag for specifying no filter or data has been specified.
    public static final String NO_DATA = "NO_DATA";


    public FeatureExchangeRequestMsg() {

        setIntProperty(EXCHANGE_ACTION_KEY, UNSUPPORTED_ACTION);
        // The filter starts out empty; it is filled in according to the exchange action.
        setObjectProperty(EXCHANGE_FILTER_KEY, NO_DATA);
        setContent(NO_DATA);
    }

}
