package com.zalnovan.oa.bean;

/** The latest document to approve: the same data as CarAudit. */
public class DocumentAudit extends CarAudit {
}
