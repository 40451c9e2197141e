-- Loads the directory's packages into the database: here the schema that holds them.
CREATE SCHEMA IF NOT EXISTS DBMS_LDAP;
