package common

import work.Job

/** Holds a job for the helper that runs it. */
class JobWrapper(@JvmField val kind: Int, @JvmField val job: Job)
