package common

/**
 * Disk storage of encoded images.
 */
interface DiskStore

/**
 * Decodes encoded images.
 */
interface DecoderService
