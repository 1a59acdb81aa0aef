package T2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for Firebase transport's uploader (R8-named): keeps each upload asked for (no backend here). */
public class n {
    /** One upload: the context and the attempt number. */
    public static final class Upload {
        public final j_2 context;
        public final int attempt;

        Upload(j_2 context, int attempt) {
            this.context = context;
            this.attempt = attempt;
        }
    }

    private final List<Upload> uploads = Collections.synchronizedList(new ArrayList<>());

    public void c(j_2 context, int attempt) {
        uploads.add(new Upload(context, attempt));
    }

    public List<Upload> getUploads() {
        return new ArrayList<>(uploads);
    }
}
