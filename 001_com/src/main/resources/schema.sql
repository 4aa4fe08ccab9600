-- Tables of the dispatch server, created at start where absent, and the seed rows the jobs need.
CREATE TABLE IF NOT EXISTS dispatch_taskgroup (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(200),
    sysid VARCHAR(64),
    tenantid VARCHAR(64)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS dispatch_task (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(200),
    code VARCHAR(200),
    groupid VARCHAR(64),
    taskwayid VARCHAR(64),
    description VARCHAR(1000),
    createtime DATETIME,
    flag INT,
    sysid VARCHAR(64),
    tenantid VARCHAR(64),
    userid VARCHAR(64)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS dispatch_tasktime (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    starttime DATETIME,
    endtime DATETIME,
    modetype INT,
    modefrequency INT,
    modevaule VARCHAR(200),
    duramode INT,
    duravalue VARCHAR(64),
    periodmode INT,
    periodstart VARCHAR(16),
    periodend VARCHAR(16),
    taskid VARCHAR(64)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS dispatch_tasklog (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    taskid VARCHAR(200),
    jobcode VARCHAR(200),
    jobgroupcode VARCHAR(200),
    starttime DATETIME(3),
    endtime DATETIME(3),
    flag INT,
    visible INT,
    content LONGBLOB
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS dispatch_taskuser (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    taskid VARCHAR(64),
    userid VARCHAR(64),
    usercode VARCHAR(200),
    username VARCHAR(200),
    msg INT,
    email INT,
    phone INT
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS dispatch_taskwayclass (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    code VARCHAR(200),
    name VARCHAR(200),
    parentid VARCHAR(64)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS dispatch_taskway (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    code VARCHAR(200),
    name VARCHAR(200),
    url VARCHAR(1000),
    taskwayclassid VARCHAR(64)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS dispatch_taskparam (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    taskwayid VARCHAR(64),
    code VARCHAR(200),
    name VARCHAR(200),
    paramvalue VARCHAR(1000)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS dispatch_taskrecallparam (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    taskwayid VARCHAR(64),
    taskparamid VARCHAR(64),
    paramvalue VARCHAR(1000),
    taskid VARCHAR(64)
) DEFAULT CHARSET=utf8mb4;

-- call-rule catalogue: two classes, the example worker of this server as task ways, and their params
INSERT IGNORE INTO dispatch_taskwayclass (id, code, name, parentid) VALUES
    ('1', 'system', '系统任务', NULL),
    ('2', 'example', '示例任务', NULL);

INSERT IGNORE INTO dispatch_taskway (id, code, name, url, taskwayclassid) VALUES
    ('example-success', 'exampleSuccess', '示例：执行成功', 'http://127.0.0.1:8080/taskReturnExample/success', '2'),
    ('example-failure', 'exampleFailure', '示例：执行失败', 'http://127.0.0.1:8080/taskReturnExample/failure', '2');

INSERT IGNORE INTO dispatch_taskparam (id, taskwayid, code, name, paramvalue) VALUES
    ('example-success-param1', 'example-success', 'param1', '第一个参数', 'value1'),
    ('example-success-param2', 'example-success', 'param2', '第二个参数', 'value2');
