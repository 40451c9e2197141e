-- Template of oiducret.sql: the data file of the upgraded directory store.
CREATE TABLE IF NOT EXISTS ODS.DS_STORAGE(NAME VARCHAR PRIMARY KEY, DATAFILE VARCHAR);
MERGE INTO ODS.DS_STORAGE KEY(NAME) VALUES ('OLTS_ATTRSTORE', '%s_mountPoint%/%s_dbname%/attrs1_oid.dbf');
