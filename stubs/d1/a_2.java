package d1;

/** Stand-in for WorkManager's future cancellation marker (R8-named): the value of a cancelled future. */
public final class a_2 {
    public final boolean a;

    public a_2(boolean interrupted) {
        this.a = interrupted;
    }
}
