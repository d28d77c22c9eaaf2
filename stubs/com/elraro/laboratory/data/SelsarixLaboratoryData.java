package com.elraro.laboratory.data;

/**
 * Stand-in for the laboratory SDK's feature record, carried as JSON to and from the laboratory
 * service. The tree reads and writes none of its fields.
 */
public class SelsarixLaboratoryData {
}
