/*
 * Public mutable fields with no behavior; any part left unassigned, such as the optional trailing
 * names, stays null.
 */
package model;

/**
 * What a download's folder name tells: {@code <kind>|<primaryId>|<secondaryId>[|<primaryName>|<secondaryName>]}
 * (SerieActivity writes episode id, source id, season, episode).
 */
public class PathInfo {
    public Integer primaryId;
    public Integer secondaryId;
    public String primaryName;
    public String secondaryName;
}
