// Stand-in for Firebase's analytics connector registrar: builds the analytics connector from its dependencies.
package com.google.firebase.analytics.connector.internal;

import android.content.Context;

import components.ComponentLookup;

public class AnalyticsConnectorRegistrar {
    /** The connector to analytics for one application context. */
    public static final class AnalyticsConnector {
        public final Context context;

        AnalyticsConnector(Context context) {
            this.context = context;
        }
    }

    /** Creates the connector; the container must supply a Context. */
    public static Object zza(ComponentLookup container) {
        Context context = container.get(Context.class);
        if (context == null) {
            throw new IllegalArgumentException("Missing dependency: " + Context.class.getName());
        }
        return new AnalyticsConnector(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
