/*
 * Declares no members of its own; everything it carries comes from BaseVo.
 */
package com.pellevex.anjia.vo;

public class VersionVo extends BaseVo {
}
