/*
 * Holds five long and six String values as public fields, each with a matching getter and setter
 * that only read or assign it, and performs no checks or logic of its own.
 */
package com.car.wallpaper.carwallpaper;

public class detectors {
    /**
     * Fields are public, so code can bypass the accessors; unset longs read as 0 and unset Strings
     * as null.
     */
    public long jaspal;
    public String amount;
    public String ahijit;
    public long fiona;
    public long scattered;
    public long hiding;
    public long enthusiast;
    public String audit;
    public String twain;
    public String otherwise;
    public String duff;

    /**
     * The setters accept null and any value without validation, and a getter returns exactly what
     * was last set.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAhijit() {
        return ahijit;
    }

    public void setAhijit(String ahijit) {
        this.ahijit = ahijit;
    }

    public long getFiona() {
        return fiona;
    }

    public void setFiona(long fiona) {
        this.fiona = fiona;
    }

    public long getHiding() {
        return hiding;
    }

    public void setHiding(long hiding) {
        this.hiding = hiding;
    }

    public long getJaspal() {
        return jaspal;
    }

    public void setJaspal(long jaspal) {
        this.jaspal = jaspal;
    }

    public long getEnthusiast() {
        return enthusiast;
    }

    public void setEnthusiast(long enthusiast) {
        this.enthusiast = enthusiast;
    }

    public long getScattered() {
        return scattered;
    }

    public void setScattered(long scattered) {
        this.scattered = scattered;
    }

    public String getAudit() {
        return audit;
    }

    public void setAudit(String audit) {
        this.audit = audit;
    }

    public String getTwain() {
        return twain;
    }

    public void setTwain(String twain) {
        this.twain = twain;
    }

    public String getOtherwise() {
        return otherwise;
    }

    public void setOtherwise(String otherwise) {
        this.otherwise = otherwise;
    }

    public String getDuff() {
        return duff;
    }

    public void setDuff(String duff) {
        this.duff = duff;
    }
}
