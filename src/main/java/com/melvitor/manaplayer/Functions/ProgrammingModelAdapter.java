/*
 * Holds one programme-guide entry as plain strings: start and end hour, name, an option value, a
 * description and a small image reference, each with a getter and a setter and no checks or
 * conversion.
 */
package com.melvitor.manaplayer.Functions;

public class ProgrammingModelAdapter {
    /**
     * Hours are stored as text in whatever format the caller supplies; nothing here parses or
     * compares them, and every field stays null until its setter is called.
     */
    private String startHour;
    private String endHour;
    private String programName;
    private String programOption;
    private String programDescription;
    private String programImageSmall;

    public String getStartHour(){
        return startHour;
    }

    public String getEndHour(){
        return endHour;
    }

    public String getProgramName(){
        return programName;
    }

    public String getProgramOption() { return programOption; }

    public String getProgramDescription(){
        return programDescription;
    }

    public String getProgramImageSmall(){
        return programImageSmall;
    }

    public void setStartHour(String startHour){
        this.startHour = startHour;
    }

    public void setEndHour(String endHour){
        this.endHour = endHour;
    }

    public void setProgramName(String programName){
        this.programName = programName;
    }

    public void setProgramOption(String programOption){ this.programOption = programOption; }

    public void setProgramDescription(String programDescription){
        this.programDescription = programDescription;
    }

    public void setProgramImageSmall(String programImageSmall){
        this.programImageSmall = programImageSmall;
    }

}
