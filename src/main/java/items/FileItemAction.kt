package items

/** What to do with a picked file item. */
enum class FileItemAction { OPEN, OPEN_WITH, SHARE, RENAME, DELETE }
