-- Stand-in query database (see README, "stubs/"): created and filled in memory at the first query.
CREATE TABLE PLAN (PLAN_ID INT PRIMARY KEY, DESCRIPTION VARCHAR(60) NOT NULL, STATUS VARCHAR(10) NOT NULL,
    TOTAL_COST DECIMAL(12, 2), START_DATE DATE);
INSERT INTO PLAN VALUES
    (1, 'Mantenimiento anual', 'OPEN', 12000.50, DATE '2024-01-15'),
    (2, 'Revisión de frenos', 'OPEN', 800.00, DATE '2024-03-01'),
    (3, 'Cambio de aceite', 'CLOSED', 150.25, DATE '2023-11-20'),
    (4, 'Pintura exterior', 'OPEN', NULL, DATE '2024-06-10'),
    (5, 'Auditoría eléctrica', 'PAUSED', 3000.00, NULL);
CREATE TABLE TASK (TASK_ID INT PRIMARY KEY, PLAN_ID INT NOT NULL, TITLE VARCHAR(60) NOT NULL, HOURS INT);
INSERT INTO TASK SELECT X, MOD(X - 1, 5) + 1, 'Tarea ' || X, MOD(X * 7, 11) FROM SYSTEM_RANGE(1, 23);
