/*
 * Tags a finished file operation with the access route it used; for example,
 * ContentResolverRenameCallback reports CONTENT_RESOLVER.
 */
package models;

/** How a file operation reached the file: through the storage access framework, the content resolver, or plain files. */
public enum FileOperationMode {
    SAF, CONTENT_RESOLVER, NONE
}
