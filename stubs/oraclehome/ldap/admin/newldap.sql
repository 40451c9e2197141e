-- Creates the directory store in the schema of ODS (&1 = SYSTEM password): the entries (dn and
-- userpassword as hex) and the state of this node (0 stand-alone, 1 multimaster, 2 remote master).
connect system/&1
CREATE SCHEMA IF NOT EXISTS ODS AUTHORIZATION ODS;
CREATE TABLE IF NOT EXISTS ODS.DS_ENTRY(DN VARCHAR PRIMARY KEY, USERPASSWORD VARCHAR);
MERGE INTO ODS.DS_ENTRY KEY(DN) VALUES ('cn=jdoe,dc=example,dc=com', '6a646f6531');
CREATE TABLE IF NOT EXISTS ODS.DS_NODE(STATE INT) AS SELECT 0;
