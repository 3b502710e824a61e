/*
 * Holds one class entry with selection and heading flags; Serializable, so it can travel in an
 * Intent or Bundle.
 */
package com.sytero.teacher.ui.login;

import java.io.Serializable;

class ClassesBean implements Serializable
{
    public String classId;
    public String name;
    public int gradeId;
    public boolean check = false;

    public boolean title = false;
}
