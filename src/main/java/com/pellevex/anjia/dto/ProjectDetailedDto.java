/*
 * An empty Serializable type with no fields, so its instances carry no data of their own.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

public class ProjectDetailedDto implements Serializable {
}
