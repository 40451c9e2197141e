-- Creates the directory store in the schema of ODS (&1 = SYSTEM password): the table of the
-- entries (dn and userpassword as hex), empty, and the state of this node (0 stand-alone,
-- 1 multimaster, 2 remote master).
connect system/&1
CREATE SCHEMA IF NOT EXISTS ODS AUTHORIZATION ODS;
CREATE TABLE IF NOT EXISTS ODS.DS_ENTRY(DN VARCHAR PRIMARY KEY, USERPASSWORD VARCHAR);
CREATE TABLE IF NOT EXISTS ODS.DS_NODE(STATE INT) AS SELECT 0;
