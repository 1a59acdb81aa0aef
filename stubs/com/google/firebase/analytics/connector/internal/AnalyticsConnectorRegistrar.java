// Stand-in for Firebase's analytics connector registrar: builds the analytics connector from its dependencies.
package com.google.firebase.analytics.connector.internal;

import android.content.Context;

import components.DependencyContainer;
import components.DependencyKey;

public class AnalyticsConnectorRegistrar {
    /** The connector to analytics for one application context. */
    public static final class AnalyticsConnector {
        public final Context context;

        AnalyticsConnector(Context context) {
            this.context = context;
        }
    }

    /** Creates the connector from the Context the container supplies. */
    public static Object zza(DependencyContainer container) {
        Context context = container.get(DependencyKey.of(Context.class));
        return new AnalyticsConnector(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
