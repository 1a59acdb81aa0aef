package remote

/** Settings of a remote service client. */
class ClientSettings
