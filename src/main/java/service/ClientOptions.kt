package service

/** Options of a service client. */
class ClientOptions
