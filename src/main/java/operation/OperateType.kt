/*
 * Kinds of operation on a file; renaming is the only one defined.
 */
package operation

enum class OperateType {
    RENAME
}
