/*
 * Holds nine objects together, one per field, as a plain mutable container. Each setter stores the
 * reference it is given and each getter returns it unchanged, with no checks or copies. No field
 * is set at construction, so every getter returns null until its setter has run.
 */
package com.zalnovan.oa.bean.index;

import com.zalnovan.oa.bean.CarAudit;
import com.zalnovan.oa.bean.CarDelegate;
import com.zalnovan.oa.bean.DocumentAudit;
import com.zalnovan.oa.bean.Message;

/**
 * Has only the implicit no-argument constructor, so callers build an instance empty and fill it
 * field by field through the setters.
 */
public class Data {
    private Party party;
    private Company company;
    private Other others;
    private WaitLeader waitLeader;
    private WaitAudit waitAudit;
    private Message message;
    private DocumentAudit documentAudit;
    private CarAudit carAudit;
    private CarDelegate carDelegate;

    public Party getParty() {
        return party;
    }

    public void setParty(Party party) {
        this.party = party;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public Other getOthers() {
        return others;
    }

    public void setOthers(Other others) {
        this.others = others;
    }

    public WaitLeader getWaitLeader() {
        return waitLeader;
    }

    public void setWaitLeader(WaitLeader waitLeader) {
        this.waitLeader = waitLeader;
    }

    public WaitAudit getWaitAudit() {
        return waitAudit;
    }

    public void setWaitAudit(WaitAudit waitAudit) {
        this.waitAudit = waitAudit;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public DocumentAudit getDocumentAudit() {
        return documentAudit;
    }

    public void setDocumentAudit(DocumentAudit documentAudit) {
        this.documentAudit = documentAudit;
    }

    public CarAudit getCarAudit() {
        return carAudit;
    }

    public void setCarAudit(CarAudit carAudit) {
        this.carAudit = carAudit;
    }

    public CarDelegate getCarDelegate() {
        return carDelegate;
    }

    public void setCarDelegate(CarDelegate carDelegate) {
        this.carDelegate = carDelegate;
    }
}
