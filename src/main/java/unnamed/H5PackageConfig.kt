package unnamed

/**
 * One offline H5 package as the server gives it: the page it serves (its folder's files are in the
 * package), the archive's version, download URL and MD5, and the operation (0 delete, 1 and 2
 * update).
 */
data class H5PackageConfig(
    val h5Id: Int = 0,
    val pageUrl: String = "",
    val version: String = "",
    val md5: String = "",
    val downloadUrl: String = "",
    val operation: Int = 0
)
