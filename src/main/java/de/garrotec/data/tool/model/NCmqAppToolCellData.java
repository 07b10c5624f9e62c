/*
 * Collects one radio cell snapshot tagged "cell": operator codes, technology strings, a set of
 * numeric radio measurements and the SIM slot they came from. Numeric values arrive through
 * primitive setters that map each type's sentinel to null, so the boxed fields and getters report
 * a missing measurement as null rather than as a magic number. The fields are public, so code that
 * writes them directly skips that mapping. writeData is not overridden, so it returns the base
 * version's null.
 */
package de.garrotec.data.tool.model;

public class NCmqAppToolCellData extends NCmqAppToolData {
    public String bandwidths;
    public String carrier;
    public String mcc;
    public String mnc;
    public String type;
    public String overrideType;
    /**
     * Each boxed numeric field from arfcn to nrSinr stays null until its setter is called with a
     * value other than that setter's sentinel.
     */
    public Integer arfcn;
    public Long cid;
    public Short cqi;
    public Short gsmBer;
    public Integer lteBw;
    public Short ltePci;
    public Short lteTa;
    public Short lvl;
    public Integer tac;
    public String techn;
    public Short wcdmaPsc;
    public Short qual;
    public Short rssnr;
    public Short nrSSrsrp;
    public Short nrSSrsrq;
    public Short nrSinr;

    public Short slot;

    /**
     * A primitive, so it reads false until setDefaultSlot(true) is called.
     */
    public boolean defaultSlot;

    public NCmqAppToolCellData() {
        super("cell");
    }

    /**
     * Integer.MIN_VALUE marks a missing value: setArfcn(Integer.MIN_VALUE) leaves arfcn null,
     * while setArfcn(100) stores 100.
     */
    public void setArfcn(int arfcn) {
        this.arfcn = arfcn == Integer.MIN_VALUE ? null : arfcn;
    }

    /**
     * Both ends of the long range count as missing here. setCid(Long.MIN_VALUE) and
     * setCid(Long.MAX_VALUE) each store null, while setCid(0) stores 0.
     */
    public void setCid(long cid) {
        this.cid = cid == Long.MIN_VALUE || cid == Long.MAX_VALUE ? null : cid;
    }

    /**
     * The short setters from here on use only Short.MIN_VALUE, which is -32768, as the missing
     * marker; any other value, negative ones included, is boxed and stored.
     */
    public void setCqi(short cqi) {
        this.cqi = cqi == Short.MIN_VALUE ? null : cqi;
    }

    public void setGsmBer(short gsmBer) {
        this.gsmBer = gsmBer == Short.MIN_VALUE ? null : gsmBer;
    }

    public void setLteBw(int lteBw) {
        this.lteBw = lteBw == Integer.MIN_VALUE ? null : lteBw;
    }

    public void setLtePci(short ltePci) {
        this.ltePci = ltePci == Short.MIN_VALUE ? null : ltePci;
    }

    public void setLteTa(short lteTa) {
        this.lteTa = lteTa == Short.MIN_VALUE ? null : lteTa;
    }

    public void setLvl(short lvl) {
        this.lvl = lvl == Short.MIN_VALUE ? null : lvl;
    }

    public void setTac(int tac) {
        this.tac = tac == Integer.MIN_VALUE ? null : tac;
    }

    public void setWcdmaPsc(short wcdmaPsc) {
        this.wcdmaPsc = wcdmaPsc == Short.MIN_VALUE ? null : wcdmaPsc;
    }

    public void setQual(short qual) {
        this.qual = qual == Short.MIN_VALUE ? null : qual;
    }

    public void setRssnr(short rssnr) {
        this.rssnr = rssnr == Short.MIN_VALUE ? null : rssnr;
    }

    public void setNrSSrsrp(short nrSSrsrp) {
        this.nrSSrsrp = nrSSrsrp == Short.MIN_VALUE ? null : nrSSrsrp;
    }

    public void setNrSSrsrq(short nrSSrsrq) {
        this.nrSSrsrq = nrSSrsrq == Short.MIN_VALUE ? null : nrSSrsrq;
    }

    public void setNrSinr(short nrSinr) {
        this.nrSinr = nrSinr == Short.MIN_VALUE ? null : nrSinr;
    }

    /**
     * Stores the value as given with no sentinel check, so a slot of Short.MIN_VALUE is kept
     * rather than nulled, and slot is null only before the first call.
     */
    public void setSlot(short slot) {
        this.slot = slot;
    }

    /**
     * The getters return the stored boxed value, so callers must check for null before unboxing.
     */
    public Integer getArfcn() {
        return arfcn;
    }

    public String getBandwidths() {
        return bandwidths;
    }

    public String getCarrier() {
        return carrier;
    }

    public Long getCid() {
        return cid;
    }

    public Short getCqi() {
        return cqi;
    }

    public Short getGsmBer() {
        return gsmBer;
    }

    public Integer getLteBw() {
        return lteBw;
    }

    public Short getLtePci() {
        return ltePci;
    }

    public Short getLteTa() {
        return lteTa;
    }

    public Short getLvl() {
        return lvl;
    }

    public String getMcc() {
        return mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public Short getNrSSrsrp() {
        return nrSSrsrp;
    }

    public Short getNrSSrsrq() {
        return nrSSrsrq;
    }

    public Short getNrSinr() {
        return nrSinr;
    }

    public String getOverrideType() {
        return overrideType;
    }

    public Short getQual() {
        return qual;
    }

    public Short getRssnr() {
        return rssnr;
    }

    public Short getSlot() {
        return slot;
    }

    public Integer getTac() {
        return tac;
    }

    public String getTechn() {
        return techn;
    }

    public String getType() {
        return type;
    }

    public Short getWcdmaPsc() {
        return wcdmaPsc;
    }

    public boolean isDefaultSlot() {
        return defaultSlot;
    }

    public void setBandwidths(String bandwidths) {
        this.bandwidths = bandwidths;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setDefaultSlot(boolean defaultSlot) {
        this.defaultSlot = defaultSlot;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public void setOverrideType(String overrideType) {
        this.overrideType = overrideType;
    }

    public void setTechn(String techn) {
        this.techn = techn;
    }

    public void setType(String type) {
        this.type = type;
    }
}
