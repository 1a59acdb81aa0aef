package app.sessions;

import kotlin.jvm.functions.Function2;

import remote.RemoteClient;

/**
 * A single class serves three tasks: variant 0 loads news, variant 1 loads a session, and variant
 * 2 writes a pref.
 */
public final class DashboardLoadContinuation extends tasks.SuspendTask implements Function2 {
    public final Object argument;
    public Object receiver;
    public final Object target;
    public final int variant;

    public DashboardLoadContinuation(WidgetRepository repository, RemoteClient client, String argument, async.Resumable completion, int variant) {
        super(2, completion);
        this.variant = variant;
        this.receiver = repository;
        this.target = client;
        this.argument = argument;
    }

    /**
     * This constructor leaves receiver unset; create fills it with the prefs passed in.
     */
    public DashboardLoadContinuation(prefs.PrefKey key, Long value, async.Resumable completion) {
        super(2, completion);
        this.variant = 2;
        this.target = key;
        this.argument = value;
    }

    @Override
    public final async.Resumable create(Object input, async.Resumable completion) {
        // Builds a new instance for each run so that the state of this one is not shared.
        switch (this.variant) {
            case 0:
                return new DashboardLoadContinuation((WidgetRepository) this.receiver, (RemoteClient) this.target, (String) this.argument, completion, 0);
            case 1:
                return new DashboardLoadContinuation((WidgetRepository) this.receiver, (RemoteClient) this.target, (String) this.argument, completion, 1);
            default:
                DashboardLoadContinuation dashboardLoadContinuation = new DashboardLoadContinuation((prefs.PrefKey) this.target, (Long) this.argument, completion);
                dashboardLoadContinuation.receiver = input;
                return dashboardLoadContinuation;
        }
    }

    @Override
    public final Object invoke(Object input, Object completion) {
        switch (this.variant) {
            case 0:
                // Variants 0 and 1 do not use input; they run with the receiver they were built
                // with.
                return ((DashboardLoadContinuation) create((runtime.TaskScope) input, (async.Resumable) completion)).invokeSuspend(outcome.Done.VALUE);
            case 1:
                return ((DashboardLoadContinuation) create((runtime.TaskScope) input, (async.Resumable) completion)).invokeSuspend(outcome.Done.VALUE);
            default:
                // A pref write finishes in one step, so this returns Done whatever invokeSuspend
                // returns.
                DashboardLoadContinuation dashboardLoadContinuation = (DashboardLoadContinuation) create((prefs.MutablePrefs) input, (async.Resumable) completion);
                outcome.Done done = outcome.Done.VALUE;
                dashboardLoadContinuation.invokeSuspend(done);
                return done;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.variant) {
            case 0:
                app.coroutine.SuspendMarker suspended = app.coroutine.SuspendMarker.COROUTINE_SUSPENDED;
                // Rethrows a failure passed in from the step that resumed this one.
                common.ErrorReporter.throwIfFailure(result);
                WidgetRepository repository = (WidgetRepository) this.receiver;
                RemoteClient client = (RemoteClient) this.target;
                String newsUrl = WidgetRepository.NEWS_URL;
                // Returns what fetchJson returns, which may be a suspension marker for the caller
                // to handle.
                return WidgetRepository.fetchJson(repository, client, "https://api.dashboard.example/api/service/dashboard/news/widget/", (String) this.argument);
            case 1:
                app.coroutine.SuspendMarker suspended2 = app.coroutine.SuspendMarker.COROUTINE_SUSPENDED;
                common.ErrorReporter.throwIfFailure(result);
                WidgetRepository repository2 = (WidgetRepository) this.receiver;
                RemoteClient client2 = (RemoteClient) this.target;
                String sessionUrl = WidgetRepository.SESSION_URL;
                return WidgetRepository.fetchJson(repository2, client2, "https://api.dashboard.example/api/service/dashboard/session/", (String) this.argument);
            default:
                app.coroutine.SuspendMarker suspended3 = app.coroutine.SuspendMarker.COROUTINE_SUSPENDED;
                common.ErrorReporter.throwIfFailure(result);
                ((prefs.MutablePrefs) this.receiver).put((prefs.PrefKey) this.target, (Long) this.argument);
                return outcome.Done.VALUE;
        }
    }
}
