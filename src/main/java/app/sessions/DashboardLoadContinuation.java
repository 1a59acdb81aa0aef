/*
 * A coroutine body whose work is chosen by variant. Variant 0 fetches JSON from
 * WidgetRepository.NEWS_URL and variant 1 from SESSION_URL, both through the captured OkHttpClient
 * with argument as the last parameter. Variant 2 stores a Long under a Preferences key. The
 * coroutine runtime calls invoke, which uses create to build a fresh instance carrying the same
 * captured values, then runs invokeSuspend on that copy.
 */
package app.sessions;

import kotlin.jvm.functions.Function2;

import okhttp3.OkHttpClient;

public final class DashboardLoadContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final Object argument;
    /**
     * receiver holds the WidgetRepository for variants 0 and 1; for variant 2 it stays unset until
     * create assigns it the invoke input, which invokeSuspend then casts to MutablePreferences.
     */
    public Object receiver;
    public final Object target;
    /**
     * variant drives the switch in create, invoke and invokeSuspend; any value other than 0 or 1
     * takes the preference-writing path.
     */
    public final int variant;

    public DashboardLoadContinuation(WidgetRepository repository, OkHttpClient client, String argument, kotlin.coroutines.Continuation completion, int variant) {
        super(2, completion);
        this.variant = variant;
        this.receiver = repository;
        this.target = client;
        this.argument = argument;
    }

    /**
     * Constructor for the preference write: variant is fixed at 2, target is the key and argument
     * is the value to store.
     */
    public DashboardLoadContinuation(androidx.datastore.preferences.core.Preferences.Key key, Long value, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.variant = 2;
        this.target = key;
        this.argument = value;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object input, kotlin.coroutines.Continuation completion) {
        switch (this.variant) {
            case 0:
                return new DashboardLoadContinuation((WidgetRepository) this.receiver, (OkHttpClient) this.target, (String) this.argument, completion, 0);
            case 1:
                return new DashboardLoadContinuation((WidgetRepository) this.receiver, (OkHttpClient) this.target, (String) this.argument, completion, 1);
            // The invoke input is kept as receiver because the write path treats it as the
            // MutablePreferences to change; variants 0 and 1 ignore input entirely.
            default:
                DashboardLoadContinuation dashboardLoadContinuation = new DashboardLoadContinuation((androidx.datastore.preferences.core.Preferences.Key) this.target, (Long) this.argument, completion);
                dashboardLoadContinuation.receiver = input;
                return dashboardLoadContinuation;
        }
    }

    @Override
    public final Object invoke(Object input, Object completion) {
        switch (this.variant) {
            case 0:
                return ((DashboardLoadContinuation) create(input, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
            case 1:
                return ((DashboardLoadContinuation) create(input, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
            // For the write path invoke returns Unit itself instead of what invokeSuspend returns,
            // which is also Unit.
            default:
                DashboardLoadContinuation dashboardLoadContinuation = (DashboardLoadContinuation) create(input, (kotlin.coroutines.Continuation) completion);
                kotlin.Unit done = kotlin.Unit.INSTANCE;
                dashboardLoadContinuation.invokeSuspend(done);
                return done;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.variant) {
            case 0:
                kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows if the coroutine resumed with a failure, so no request is made after an
                // error.
                kotlin.ResultKt.throwOnFailure(result);
                // fetchJson does not suspend, so its HttpResult is the value of this step.
                return ((WidgetRepository) this.receiver).fetchJson((OkHttpClient) this.target, WidgetRepository.NEWS_URL, (String) this.argument);
            case 1:
                kotlin.coroutines.intrinsics.CoroutineSingletons suspended2 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(result);
                return ((WidgetRepository) this.receiver).fetchJson((OkHttpClient) this.target, WidgetRepository.SESSION_URL, (String) this.argument);
            // Writes the Long under the key into the preferences object that create stored as
            // receiver.
            default:
                kotlin.coroutines.intrinsics.CoroutineSingletons suspended3 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(result);
                ((androidx.datastore.preferences.core.MutablePreferences) this.receiver).set((androidx.datastore.preferences.core.Preferences.Key) this.target, (Long) this.argument);
                return kotlin.Unit.INSTANCE;
        }
    }
}
