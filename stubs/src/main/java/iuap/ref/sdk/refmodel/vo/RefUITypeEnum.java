/*
 * STAND-IN for the reference-picker framework (not the real one): the picker UI types this project's
 * pickers use.
 */
package iuap.ref.sdk.refmodel.vo;

public enum RefUITypeEnum {
    RefTree, RefGridTree
}
