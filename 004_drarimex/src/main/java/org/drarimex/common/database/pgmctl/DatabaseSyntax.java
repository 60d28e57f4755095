package org.drarimex.common.database.pgmctl;

/**
 * The SQL templates of one database product that DatabaseProcessor fills in; the @ symbols of
 * DatabaseProcessor mark where names, column lists and lengths go.
 */
public class DatabaseSyntax
{
    public String syntax_CreateTable;
    public String syntax_CreatePrimaryKey;
    public String syntax_CreateForeignKey;
    public String syntax_DropTable;
    public String syntax_DropForeignKey;
    public String syntax_AddForeignKey;
    public String syntax_DropColumn;
    public String syntax_AddColumn;
    public String syntax_MassCopy;

    public String columnType_Long;
    public String columnType_Double;
    public String columnType_Boolean;
    public String columnType_Timestamp;
    public String columnType_FixedLengthText;
    public String columnType_LongText;
}
